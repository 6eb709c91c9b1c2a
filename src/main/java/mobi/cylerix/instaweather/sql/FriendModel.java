package mobi.cylerix.instaweather.sql;

/**
 * One row of the facebook_friends table: the row id and the friend's Facebook id.
 */
public class FriendModel {

	private long id;
	private String facebookId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

}
