/*
 * Decides before each intercepted handler runs whether the request goes ahead, signalling refusal
 * by throwing DescribeException with a status code. A request to /error becomes 404. A request
 * whose evtenixAction parameter decrypts to JSON with an evtenixActionType listed in the
 * comma-separated Permissible.requests property skips the session check. Every other request needs
 * an Authorization header whose value names a stored session object in Redis, or it gets 401. The
 * Redis client is field-injected, so the interceptor only works when the Spring container creates
 * it.
 */
package com.evtenix.interceptor;

import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.exception.ExceptionEnum;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.common.util.ApplicationContextUtil;
import com.evtenix.model.user.UserVo;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class SessionInterceptor implements HandlerInterceptor
{

	public static final Logger logger = LogManager.getLogger(SessionInterceptor.class);

	@Autowired
	private RedissonClient redissonClient;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception
	{

		// Requests forwarded to the /error path are answered with a 404 exception before any
		// session check.
		if ("/error".equals(request.getServletPath()))
		{
			throw new DescribeException(ExceptionEnum.STATUS_404);
		}

		// 解密youxinAction参数得到请求类型youxinActionType,
		// 若该类型在properties配置的Permissible.requests列表内,则不经过Session拦截
		String param = request.getParameter("evtenixAction");
		if (param != null)
		{
			String permissibleRequests = ApplicationContextUtil.getApplicationContext().getEnvironment().getProperty("Permissible.requests");
			// Matching is exact against each comma-separated entry, so a property written as "a,
			// b" holds " b" with its leading space, and type b would not match it.
			List<String> lis = Arrays.asList(permissibleRequests.split(","));
			// When the parameter is present but its type is not listed, control falls through to
			// the normal token check rather than failing.
			if (lis.contains(JSONObject.fromObject(AesDestoC.DecodeDES(param)).getString("evtenixActionType")))
			{
				return true;
			}
		}

		// 获取请求头中的token
		String token = request.getHeader("Authorization");
		// token为空视为会话过期
		if (StringUtils.isEmpty(token))
		{
			logger.info("会话已过期");
			throw new DescribeException(ExceptionEnum.STATUS_401);
		}
		// 从redis获取会话数据
		RBucket<UserVo> userVoRBucket = redissonClient.getBucket(MessageFormat.format("USER-SESSIONID-{0}", token));
		// The bucket is only read here, so a successful check does not change the stored session's
		// expiry.
		if (userVoRBucket.get() == null)
		{
			logger.info("会话已过期");
			throw new DescribeException(ExceptionEnum.STATUS_401);
		}
		logger.info("保持会话");
		return true;
	}

	/**
	 * Nothing runs after the handler or after completion; all checking happens in preHandle.
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception
	{

	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception
	{

	}
}
