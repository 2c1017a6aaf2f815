/*
 * Carries the credentials a client receives for media work, all as Strings: one general Token,
 * separate video, image, audio and file tokens, and an AccessKey and SecretKey pair. It extends
 * BaseEntity, so whatever that base class holds comes with it. Apart from that, the class only
 * stores and returns values.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

/**
 * 登陆视频,图片,音频,文件的Token
 */
public class TokenResponse extends BaseEntity implements Serializable{
    private String	Token;
    private String	VideoToken;
    private String	ImageToken;
    private String	AudioToken;
    private String	FileToken;
    private String	AccessKey;
    private String	SecretKey;
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getAccessKey() {
		return AccessKey;
	}
	public void setAccessKey(String accessKey) {
		AccessKey = accessKey;
	}
	public String getSecretKey() {
		return SecretKey;
	}
	public void setSecretKey(String secretKey) {
		SecretKey = secretKey;
	}
	public String getVideoToken() {
		return VideoToken;
	}
	public void setVideoToken(String videoToken) {
		VideoToken = videoToken;
	}
	public String getImageToken() {
		return ImageToken;
	}
	public void setImageToken(String imageToken) {
		ImageToken = imageToken;
	}
	public String getAudioToken() {
		return AudioToken;
	}
	public void setAudioToken(String audioToken) {
		AudioToken = audioToken;
	}
	public String getFileToken() {
		return FileToken;
	}
	public void setFileToken(String fileToken) {
		FileToken = fileToken;
	}
	/**
	 * This includes all seven fields in declaration order and prints null for any that were not
	 * set.
	 */
	@Override
	public String toString() {
		return "TokenResponse { Token=" + Token + ", VideoToken=" + VideoToken + ", ImageToken="
		               + ImageToken + ", AudioToken=" + AudioToken + ", FileToken=" + FileToken
		               + ", AccessKey=" + AccessKey + ", SecretKey=" + SecretKey + "]";
	}
}
