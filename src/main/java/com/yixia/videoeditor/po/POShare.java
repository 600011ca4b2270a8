package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * What a share of a user's page carries: title, text, picture and link; isMy tells the share is of
 * one's own page.
 */
public class POShare implements DontObs, Serializable {
    public String title;
    public String desc;
    public String img;
    public String link_url;
    public String nickname;
    public boolean isMy;
}
