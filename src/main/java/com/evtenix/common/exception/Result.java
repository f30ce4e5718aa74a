/*
 * A response payload with a status code, a message and a data string, plus guid, type, source and
 * timestamp fields. The constructors set the status and message, either from arguments or from an
 * ExceptionEnum, and set data only when it is given. All other fields stay null until their
 * setters are called.
 */
package com.evtenix.common.exception;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description : 返回请求的数值
 */
@ApiModel(value = "Result实体",reference ="result" )
public class Result implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialised instances compatible for as long as the field
     * layout does not change.
     */
    private static final long serialVersionUID = 5856412212683236841L;

    private String EvtenixResultGuid;

    private String EvtenixResultType;

    private Integer EvtenixResultStatus;

    private String EvtenixResultFrom;

    private String EvtenixResultData;

    private String EvtenixResultDataTime;

    private String EvtenixResultMsg;

    public String getEvtenixResultGuid() {
        return EvtenixResultGuid;
    }

    public void setEvtenixResultGuid(String evtenixResultGuid) {
        EvtenixResultGuid = evtenixResultGuid;
    }

    public String getEvtenixResultType() {
        return EvtenixResultType;
    }

    public void setEvtenixResultType(String evtenixResultType) {
        EvtenixResultType = evtenixResultType;
    }

    public Integer getEvtenixResultStatus() {
        return EvtenixResultStatus;
    }

    public void setEvtenixResultStatus(Integer evtenixResultStatus) {
        EvtenixResultStatus = evtenixResultStatus;
    }

    public String getEvtenixResultFrom() {
        return EvtenixResultFrom;
    }

    public void setEvtenixResultFrom(String evtenixResultFrom) {
        EvtenixResultFrom = evtenixResultFrom;
    }

    public String getEvtenixResultData() {
        return EvtenixResultData;
    }

    public void setEvtenixResultData(String evtenixResultData) {
        EvtenixResultData = evtenixResultData;
    }


    // 始终返回当前时间，不使用已设置的值
    public String getEvtenixResultDataTime() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // pattern gives a zero-padded, 24-hour, 19-character timestamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public void setEvtenixResultDataTime(String evtenixResultDataTime) {
        // The stored value is never read back by any method shown here.
        EvtenixResultDataTime = evtenixResultDataTime;
    }

    public String getEvtenixResultMsg() {
        return EvtenixResultMsg;
    }

    public void setEvtenixResultMsg(String evtenixResultMsg) {
        EvtenixResultMsg = evtenixResultMsg;
    }

    @Override
    public String toString() {
        // Only status, message and data are printed; guid, type, source and time are left out.
        return "Result{" +
                "EvtenixResultStatus=" + EvtenixResultStatus +
                ", EvtenixResultMsg='" + EvtenixResultMsg + '\'' +
                ", EvtenixResultData=" + EvtenixResultData +
                '}';
    }

    public Result(Integer code, String msg, String data) {
        this.EvtenixResultStatus = code;
        this.EvtenixResultMsg = msg;
        this.EvtenixResultData = data;
    }

    /**
     * Data stays null with this constructor.
     */
    public Result(Integer code, String msg) {
        this.EvtenixResultStatus = code;
        this.EvtenixResultMsg = msg;
    }


    /**
     * Status and message are copied from the enum, and every other field stays null.
     */
    public Result(ExceptionEnum exceptionEnum){
        this.EvtenixResultStatus = exceptionEnum.getEvtenixResultStatus();
        this.EvtenixResultMsg = exceptionEnum.getEvtenixResultMsg();
    }

}
