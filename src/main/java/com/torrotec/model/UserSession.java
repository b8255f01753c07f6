/*
 * Process-wide holder of the logged-in KtvUser, created eagerly and reached through getInstance.
 * Every getter and setter goes through isLoggedIn. Setters write into the held KtvUser only while
 * someone is logged in and otherwise do nothing. Getters return fixed defaults when no one is
 * logged in: an empty string, 0, or the KtvUser coordinate defaults. Setters change the same
 * object that was passed to login, so any caller holding that KtvUser sees the changes.
 */
package com.torrotec.model;

public class UserSession {
	/**
	 * Because the instance is created eagerly, getInstance never creates anything; synchronized
	 * only serialises the return.
	 */
	private final static UserSession instance = new UserSession();
	private KtvUser user = null;
	/**
	 * The field is public, so it can be set directly, but isLoggedIn also requires a stored user
	 * with a positive uid.
	 */
	public boolean loggedIn = false;

	public static synchronized UserSession getInstance() {
		return instance;
	}

	public void setWallet(double wallet) {
		if (isLoggedIn()) {
			user.wallet = wallet;
		}
	}

	public void setBinding(int binding) {
		if (isLoggedIn()) {
			user.binding = binding;
		}
	}

	public void login(KtvUser user) {
		// A null user, or one whose uid is 0 or less, is rejected: loggedIn becomes false but the
		// previously stored user is kept, and isLoggedIn reports false anyway.
		if (user != null && user.uid > 0) {
			this.user = user;
			loggedIn = true;
		} else {
			loggedIn = false;
		}
	}

	public void setNickName(String nickName) {
		if (isLoggedIn()) {
			user.nickName = nickName;
		}
	}

	public KtvUser getUser() {
		return isLoggedIn() ? user : null;
	}

	public void setFollowNum(int followNum) {
		if (isLoggedIn()) {
			user.followNum = followNum;
		}
	}

	public void setProvince(String province) {
		if (isLoggedIn()) {
			user.province = province;
		}
	}

	public void logout() {
		loggedIn = false;
		user = null;
	}

	public void setGender(int gender) {
		if (isLoggedIn()) {
			user.gender = gender;
		}
	}

	public void setCity(String city) {
		if (isLoggedIn()) {
			user.city = city;
		}
	}

	public void setVideoNum(int videoNum) {
		if (isLoggedIn()) {
			user.videoNum = videoNum;
		}
	}

	public void setMobilePhone(String mobilePhone) {
		if (isLoggedIn()) {
			user.mobilePhone = mobilePhone;
		}
	}

	public boolean isLoggedIn() {
		// All three conditions must hold; for example, loggedIn true with a uid of 0 still counts
		// as logged out.
		return (loggedIn && user != null && user.uid > 0);
	}

	public int getUid() {
		return isLoggedIn() ? user.uid : 0;
	}

	public void setHeadPhoto(String headPhoto) {
		if (isLoggedIn()) {
			user.headPhoto = headPhoto;
		}
	}

	public String getNickName() {
		return isLoggedIn() ? user.nickName : "";
	}

	public void setBgPhoto(String bgPhoto) {
		if (isLoggedIn()) {
			user.bgPhoto = bgPhoto;
		}
	}

	public String getProvince() {
		return isLoggedIn() ? user.province : "";
	}

	public void setSignature(String signature) {
		if (isLoggedIn()) {
			user.signature = signature;
		}
	}

	public String getCity() {
		return isLoggedIn() ? user.city : "";
	}

	public void setPassword(String password) {
		if (isLoggedIn()) {
			user.password = password;
		}
	}

	public boolean isBound() {
		// Only binding value 1 counts as bound; 0 or 2 both return false.
		return isLoggedIn() && (user.binding == 1);
	}
	
	public String getMobilePhone() {
		return isLoggedIn() ? user.mobilePhone : "";
	}
	
	public double getWallet() {
		return isLoggedIn() ? user.wallet : 0;
	}
	
	public int getFollowNum() {
		return isLoggedIn() ? user.followNum : 0;
	}
	
	public String getHeadPhoto() {
		return isLoggedIn() ? user.headPhoto : "";
	}
	
	public int getGender() {
		return isLoggedIn() ? user.gender : 0;
	}
	
	public String getSignature() {
		return isLoggedIn() ? user.signature : "";
	}
	
	public double getLongitude() {
		return isLoggedIn() ? user.longitude : 108.55;
	}
	
	public double getLatitude() {
		return isLoggedIn() ? user.latitude : 34.32;
	}
	
	public String getPassword() {
		return isLoggedIn() ? user.password : "";
	}
	
	public int getVideoNum() {
		return isLoggedIn() ? user.videoNum : 0;
	}
}
