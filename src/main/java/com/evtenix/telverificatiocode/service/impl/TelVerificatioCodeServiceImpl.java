/*
 * Creates six-digit SMS verification codes, sends them through one of two configured SMS
 * endpoints, and checks what the user types back. Both send methods first check the number and
 * post a JSON body with CommonUtil.doPost. Only when the reply's code is "0" do they store the
 * code in a Redis bucket keyed VERIFICATION-CODE-{mobile} for five minutes. checkMobileAndCode
 * reads that same key, so a code from either send method can be checked. It also keeps a
 * wrong-guess counter for each mobile number, and that counter's lifetime is tied to the code's.
 */
package com.evtenix.telverificatiocode.service.impl;

import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.util.CommonUtil;
import com.evtenix.model.retruntype.ReturnTypeVO;
import com.evtenix.model.telverificatiocode.TelverificatioCodeVO;
import com.evtenix.telverificatiocode.service.ITelVerificatioCodeService;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TelVerificatioCodeServiceImpl implements ITelVerificatioCodeService {

    private static final Logger logger = LogManager.getLogger(TelVerificatioCodeServiceImpl.class);

    /**
     * The cry.* settings feed getPhoneCode. The url is the POST target and the other values go
     * into the request body unchanged.
     */
    @Value("${cry.url}")
    private String CRY_url;
    @Value("${cry.accesskey}")
    private String CRY_accesskey;
    @Value("${cry.secret}")
    private String CRY_secret;
    @Value("${cry.sign}")
    private String CRY_sign;
    @Value("${cry.templateId}")
    private String CRY_templateId;

    /**
     * The sms.* settings feed getTelverificatioCode. content is a MessageFormat pattern that the
     * code is filled into.
     */
    @Value("${sms.url}")
    private String url;
    @Value("${sms.appkey}")
    private String appkey;
    @Value("${sms.tpl_Id}")
    private String tpl_Id;

    @Value("${sms.content}")
    private String content;
    @Autowired
    private RedissonClient redissonClient;


    @Override

    public ReturnTypeVO getPhoneCode(TelverificatioCodeVO telverificatioCodeVO) {
        // A null request or a null mobile skips straight to the parameter exception at the end.
        if (null != telverificatioCodeVO && null != telverificatioCodeVO.getMobile()) {
            // 手机校验
            checkPhone(telverificatioCodeVO.getMobile());
            //拼接参数
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accesskey", CRY_accesskey);
            jsonObject.put("secret", CRY_secret);
            jsonObject.put("sign", CRY_sign);
            jsonObject.put("templateId", CRY_templateId);
            jsonObject.put("mobile", telverificatioCodeVO.getMobile());
            // A fresh code is made for each request and stored only after the provider accepts it.
            // A failed send therefore leaves any earlier code still usable.
            String code = getCode();
            jsonObject.put("content", code);
            ReturnTypeVO returnTypeVO = new ReturnTypeVO();
            //短信接口返回值
            JSONObject jsonObjectRetrun = CommonUtil.doPost(CRY_url, jsonObject);
            // Any code value other than "0" in the reply counts as a failed send. The caller then
            // gets type "false" instead of an exception.
            if (!jsonObjectRetrun.get("code").toString().equals("0")) {
                logger.error(telverificatioCodeVO.getMobile() + "发送验证码失败");
                returnTypeVO.setType("false");
                return returnTypeVO;
            }
            // Both send methods store under this same key. The latest successful send from either
            // method replaces the earlier code and restarts the five-minute window, but it does
            // not touch the error counter.
            String keyStr = MessageFormat.format("VERIFICATION-CODE-{0}", telverificatioCodeVO.getMobile());
            RBucket<String> telCode = redissonClient.getBucket(keyStr);
            telCode.set(code);
            telCode.expire(5, TimeUnit.MINUTES);
            logger.info(telverificatioCodeVO.getMobile() + "发送验证码成功");
            returnTypeVO.setType("true");
            return returnTypeVO;
        }
        throw new DescribeException("参数异常");
    }

    @Override
    public ReturnTypeVO getTelverificatioCode(TelverificatioCodeVO telverificatioCodeVO) {
        if (telverificatioCodeVO != null && telverificatioCodeVO.getMobile() != null) {
            // 手机校验
            checkPhone(telverificatioCodeVO.getMobile());
            JSONObject jsonObject = new JSONObject();
            //APP Key
            jsonObject.put("apiKey", appkey);
            jsonObject.put("mobile", telverificatioCodeVO.getMobile());
            //验证码
            String code = getCode();
            //模板id
            jsonObject.put("tpl_Id", tpl_Id);
            // Only this endpoint gets the code inside a text template, filled into the pattern's
            // {0} placeholder.
            jsonObject.put("content", MessageFormat.format(content, code));
            ReturnTypeVO returnTypeVO = new ReturnTypeVO();
            //短信接口返回值
            JSONObject jsonObjectRetrun = CommonUtil.doPost(url, jsonObject);
            if (!jsonObjectRetrun.get("code").toString().equals("0")) {
                logger.error(telverificatioCodeVO.getMobile() + "发送验证码失败");
                returnTypeVO.setType("false");
                return returnTypeVO;
            }
            String keyStr = MessageFormat.format("VERIFICATION-CODE-{0}", telverificatioCodeVO.getMobile());
            RBucket<String> telCode = redissonClient.getBucket(keyStr);
            telCode.set(code);
            telCode.expire(5, TimeUnit.MINUTES);
            logger.info(telverificatioCodeVO.getMobile() + "发送验证码成功");
            returnTypeVO.setType("true");
            return returnTypeVO;
        }
        throw new DescribeException("参数异常");
    }

    @Override
    public void checkMobileAndCode(String mobile, String code) {
        // The format checks run before any Redis access, so malformed input never changes the
        // attempt counter.
        checkPhone(mobile);
        checkCode(code);
        String keyStr = MessageFormat.format("VERIFICATION-CODE-{0}", mobile);
        RBucket<String> telCode = redissonClient.getBucket(keyStr);
        //输错5次验证码作废，次数随验证码过期
        RAtomicLong errors = redissonClient.getAtomicLong(MessageFormat.format("VERIFICATION-CODE-ERRORS-{0}", mobile));
        if (telCode.get() == null) {
            throw new DescribeException("验证码已过期，请从新获取");
        }
        if (!code.equals(telCode.get())) {
            // The fifth wrong guess deletes both the code and the counter, so a new code must be
            // sent. Guesses one to four only raise the wrong-code error.
            if (errors.incrementAndGet() >= 5) {
                telCode.delete();
                errors.delete();
            } else {
                // The counter gets the code's remaining lifetime in milliseconds. For example, a
                // code with 90000 ms left makes the counter expire 90000 ms later, when that code
                // would have.
                errors.expire(telCode.remainTimeToLive(), TimeUnit.MILLISECONDS);
            }
            throw new DescribeException("验证码不正确，请从输入");
        }
      // A zero expiry removes the key at once, so a matched code cannot be checked a second time.
      // The counter is cleared as well.
      telCode.expire(0, TimeUnit.MINUTES);
      errors.delete();
    }

    /**
     * 生成随机码
     */
    private String getCode() {
        // Each of the six digits is drawn separately from 0-9, so leading zeros are kept. That
        // gives 1,000,000 possible codes, which matches the six-digit rule in checkCode.
        SecureRandom random = new SecureRandom();
        String result = "";
        for (int i = 0; i < 6; i++) {
            result += random.nextInt(10);
        }
        return result;
    }

    /**
     * 手机号码验证
     */
    private void checkPhone(String phone) {
        if (phone.isEmpty()) {
            throw new DescribeException("手机号码不能为空");
        }
        // Requires exactly 11 digits, starting with 1 and with a second digit from 3 to 9. A
        // number whose second digit is 2 fails.
        if (!Pattern.matches("^[1][3-9][0-9]{9}$", phone)) {
            throw new DescribeException("手机号码不合法");
        }

    }

    /**
     * 验证码验证
     */
    private void checkCode(String verificationCode) {
        if (verificationCode.isEmpty()) {
            throw new DescribeException("验证码不能为空");
        }
        if (!Pattern.matches("^\\d{6}$", verificationCode)) {
            throw new DescribeException("验证码不合法");
        }
    }



}
