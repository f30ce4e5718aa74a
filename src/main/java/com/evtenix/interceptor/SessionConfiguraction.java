/*
 * Registers the session interceptor with Spring MVC for every path except the Druid console, the
 * Swagger resources and API docs, and paths under /evtenix5.
 */
package com.evtenix.interceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/*----------------------------------------------------------------
 *	功  能：注册Session拦截器
 * ----------------------------------------------------------------*/
@Configuration
public class SessionConfiguraction extends WebMvcConfigurerAdapter
{
	@Bean
	SessionInterceptor localInterceptor()
	{
		return new SessionInterceptor();
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry)
	{
		// 拦截所有url（排除的路径除外），自定义的SessionInterceptor中实现session认证识别
		registry.addInterceptor(localInterceptor()).addPathPatterns("/**").excludePathPatterns("/druid/**", "/swagger-resources/**", "/v2/api-docs",
				"/evtenix5/**");
		super.addInterceptors(registry);
	}
}
