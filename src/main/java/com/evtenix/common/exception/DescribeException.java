/*
 * A runtime exception that carries a numeric result status along with its message. The status
 * comes from an ExceptionEnum, is passed in directly, or defaults to -1. ExceptionHandle turns the
 * code and message into an error response.
 */
package com.evtenix.common.exception;

/**
 * @Description : 自定义异常
 */
public class DescribeException extends RuntimeException {

    private Integer EvtenixResultStatus;

    public DescribeException(ExceptionEnum exceptionEnum){
        super(exceptionEnum.getEvtenixResultMsg());
        this.EvtenixResultStatus = exceptionEnum.getEvtenixResultStatus();
    }

    public DescribeException(String message,Integer code){
        super(message);
        this.EvtenixResultStatus = code;
    }

    public DescribeException(String message){
        super(message);
        // -1 is also the status ExceptionHandle uses for its generic system error.
        this.EvtenixResultStatus = -1;
    }

    public Integer getCode(){
        return EvtenixResultStatus;
    }

    public void setCode(Integer code){
        this.EvtenixResultStatus = code;
    }
}
