/*
 * Defines a set of ad responses keyed by cid and gives a HashMap-backed implementation. Callers
 * fill it with put, then look an entity up by cid.
 */
package com.yixia.sdk.model;

import com.yixia.util.Util;

import java.util.HashMap;

/**
 * Tuple广告集,按cid保存了相应的广告数据集
 */
public interface AdsTuple {
    /**
     * 根据cid获取指定广告数据
     */
    public XResponseEntity getResponseEntity(String cid);

    /**
     * Tuple广告集是否为空
     */
    public boolean isEmpty();

    class AdsTupleImpl implements AdsTuple {
        private HashMap<String, XResponseEntity> responses;

        public AdsTupleImpl() {
            this.responses = new HashMap<String, XResponseEntity>();
        }

        @Override
        public XResponseEntity getResponseEntity(String cid) {
            // A cid mapped to null and a cid never put both come back as null, so callers can't
            // tell them apart.
            if (responses.containsKey(cid)) {
                return responses.get(cid);
            }

            return null;
        }

        @Override
        public boolean isEmpty() {
            return Util.isEmpty(responses);
        }

        public void put(String cid, XResponseEntity response) {
            responses.put(cid, response);
        }
    }
}
