package com.DordaZa.signing;

import com.StringDecoder;

import java.util.UUID;

public class PlayUrlBuilder {

    private String getAppId() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private String getAppSecret() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private long getTimeMillis() {
        return System.currentTimeMillis();
    }

    private String generateNonce() {
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static PlayUrlBuilder getInstance() {
        return PlayUrlBuilderHolder.getInstance();
    }

    public String getPlayUrl(String liveUrl, String videoCode, String referer, String originReferer) {
        String playUrl = "";
        if (liveUrl.isEmpty()) {
            return playUrl;
        } else {
            String subAppName = StringDecoder.decode(new byte[]{}, "");

            long expire = getTimeMillis() / 1000;

            String appId = getAppId();
            String secret = getAppSecret();
            String nonce = generateNonce();

            String sign = DigestSigner.getSign(videoCode, appId, secret, nonce, expire);

            Object[] params = {videoCode, subAppName, expire, appId, secret, nonce, sign};
            String signedPlayUrl = String.format(StringDecoder.decode(new byte[]{}, ""), params);

            if (!referer.isEmpty()) {
                signedPlayUrl += (StringDecoder.decode(new byte[]{}, "") + referer);
            }
            if (!originReferer.isEmpty()) {
                signedPlayUrl += (StringDecoder.decode(new byte[]{}, "") + originReferer);
            }

            playUrl = liveUrl + (liveUrl.contains(StringDecoder.decode(new byte[]{}, "")) ? StringDecoder.decode(new byte[]{}, "") + signedPlayUrl : StringDecoder.decode(new byte[]{}, "") + signedPlayUrl);
            return playUrl;
        }
    }
}
