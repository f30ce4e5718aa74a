/*
 * Passes each friend operation to a WebHelp helper and returns its JSON response. For delete,
 * list, type lookup and remark update, the "evtenixResultData" field is replaced with the output
 * of AesDestoC.DecodeDES before returning. addFriend returns the helper's response unchanged. If
 * decoding throws, the stack trace is printed and the response keeps its original, undecoded
 * value.
 */
package com.evtenix.friend.impl;

import com.evtenix.common.util.AesDestoC;
import com.evtenix.friend.IFriendService;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.webhelp.WebHelp;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

@Service
public class FriendServiceImpl implements IFriendService {

    /**
     * Each service instance builds its own WebHelp directly, so Spring does not inject this
     * dependency.
     */
    private WebHelp webHelp = new WebHelp();

    @Override
    public JSONObject delFriend(EvtenixActionVO evtenixAction) {
        JSONObject jsonObject = webHelp.delFriend(evtenixAction);
        try {
            // put overwrites the existing key in place. If get returns null, toString throws
            // inside the try, so the response is returned as the helper produced it.
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other methods, this one returns a new JSONObject built from the response
        // rather than the response object itself.
        return JSONObject.fromObject(jsonObject);
    }

    @Override
    public JSONObject findAllFriend(EvtenixActionVO evtenixAction) {
        JSONObject jsonObject = webHelp.findAllFriend(evtenixAction);
        try {
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject findFriendType(EvtenixActionVO evtenixActionVO) {
        JSONObject jsonObject = webHelp.findFriendType(evtenixActionVO);
        try {
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject updateFriendRemark(EvtenixActionVO evtenixActionVO) {
        JSONObject jsonObject = webHelp.updateFriendRemark(evtenixActionVO);
        try {
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject addFriend(EvtenixActionVO evtenixActionVO) {
        // No decoding step here, so callers receive evtenixResultData in whatever form the helper
        // returns.
        return webHelp.addFriend(evtenixActionVO);
    }
}
