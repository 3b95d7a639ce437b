/*
 * Holds a version number and a string-to-string map named res; getRes hands back the stored map
 * reference itself, so callers share it.
 */
package com.calvatro.tw.smfz.bean;

import java.util.Map;

public class JsonBean {
    private int version;
    private Map<String, String> res;

    public int getVersion() {
        return version;
    }

    public Map<String, String> getRes() {
        return res;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(Map<String, String> res) {
        this.res = res;
    }

}
