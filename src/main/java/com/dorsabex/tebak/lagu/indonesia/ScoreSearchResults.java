package com.dorsabex.tebak.lagu.indonesia;

/**
 * One row of the score board: the rank, the player's name, the total score and the avatar
 * drawable.
 */
public class ScoreSearchResults {
	private String rank = "";
	private String name = "";
	private String score = "";
	private int imageNumber;

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank() {
		return rank;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public int getImageNumber() {
		return imageNumber;
	}
}
