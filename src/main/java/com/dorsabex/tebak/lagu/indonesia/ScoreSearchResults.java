package com.dorsabex.tebak.lagu.indonesia;

/**
 * One row of the score board: the rank (name), the player's name (cityState), the total score
 * (phone) and the avatar drawable (imageNumber).
 */
public class ScoreSearchResults {
	private String name = "";
	private String cityState = "";
	private String phone = "";
	private int imageNumber;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCityState(String cityState) {
		this.cityState = cityState;
	}

	public String getCityState() {
		return cityState;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public int getImageNumber() {
		return imageNumber;
	}
}
