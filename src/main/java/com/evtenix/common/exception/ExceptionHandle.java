/*
 * Turns exceptions thrown from controllers into encoded error response bodies. Validation failures
 * are joined into one semicolon-separated message, DescribeException keeps its own code and
 * message, type-conversion failures get a fixed format-error text, and anything else becomes
 * status -1. Each ResultUtil.error result is serialised to JSON with json-lib and passed through
 * AesDestoC.EncodeDES before it is returned. If encoding throws, the stack trace is printed and
 * the handler moves on, ending with a null body.
 */
package com.evtenix.common.exception;

import com.evtenix.common.util.AesDestoC;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description : 自定义异常处理
 */
@ControllerAdvice
public class ExceptionHandle {

    private static final Logger logger = LogManager.getLogger(ExceptionHandle.class);


    /**
     * 参数异常
     *
     * @param e
     */
    @ExceptionHandler({MethodArgumentNotValidException.class, BindException.class})
    @ResponseBody
    public String validException(Exception e) {
        logger.error("【参数校验异常】:", e);
        List<ObjectError> errors = null;
        // Both exception types expose a BindingResult, so each branch only casts and collects all
        // of its errors.
        if (e instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException methodException = (MethodArgumentNotValidException) e;
            errors = methodException.getBindingResult().getAllErrors();
        } else {
            BindException bindException = (BindException) e;
            errors = bindException.getBindingResult().getAllErrors();

        }
        StringBuffer errorMsg = new StringBuffer();
        for (ObjectError err:errors) {
            // The raw message from a type conversion is replaced with a generic text. For example,
            // "must not be null" plus one conversion failure gives "must not be null;参数格式错误;".
            if (err.getDefaultMessage().contains("Failed to convert")){
                errorMsg.append("参数格式错误").append(";");
            }else{
                errorMsg.append(err.getDefaultMessage()).append(";");

            }
        }

        try {
            return AesDestoC.EncodeDES((JSONObject.fromObject(ResultUtil.error(errorMsg.toString())).toString()));

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }
    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public  String exceptionGet(Exception ex){
        // If encoding fails for a DescribeException, the handler does not return here but drops
        // through to the generic branches below.
        if (ex instanceof DescribeException) {
            logger.error("【自定义异常抛出】"+ex);
            DescribeException myException = (DescribeException) ex;
            try {
                return  AesDestoC.EncodeDES((JSONObject.fromObject(ResultUtil.error(myException.getCode(), myException.getMessage())).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        logger.error("【系统异常】{}",ex);
        // The emptiness check runs first, so a null message never reaches contains.
        if (!StringUtils.isEmpty(ex.getMessage())&&ex.getMessage().contains("Failed to convert")){
            try {

                return  AesDestoC.EncodeDES((JSONObject.fromObject(ResultUtil.error("参数格式错误")).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            try {
                // Any other exception is answered with status -1 and a fixed text, and its own
                // message is not sent.
                return  AesDestoC.EncodeDES((JSONObject.fromObject(ResultUtil.error(-1, "系统异常")).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
