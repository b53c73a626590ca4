/*
 * A base response that counts as successful only when its code equals 200.
 */
package com.welvavan.data.map;

import com.welvavan.module.BaseResponse;

public class MapResponse extends BaseResponse {
    @Override
    public boolean isSucc(){
        return code == 200;
    }
}
