/*
 * Holds one praise entry as three strings and compares entries by praPerId alone, ignoring name
 * and URL.
 */
package com.rallevik.teacher.entity.action;

public class PraiseEntity {
	private String praPerId;
	private String praPerName;
	private String praPerUrl;

	public String getPraPerName() {
		return praPerName;
	}

	public void setPraPerName(String praPerName) {
		this.praPerName = praPerName;
	}

	public String getPraPerUrl() {
		return praPerUrl;
	}

	public void setPraPerUrl(String praPerUrl) {
		this.praPerUrl = praPerUrl;
	}

	public String getPraPerId() {
		return praPerId;
	}

	public void setPraPerId(String praPerId) {
		this.praPerId = praPerId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The getClass check means a subclass instance never equals a PraiseEntity.
		if (o == null || getClass() != o.getClass()) return false;

		PraiseEntity that = (PraiseEntity) o;

		return praPerId != null ? praPerId.equals(that.praPerId) : that.praPerId == null;
	}

	@Override
	public int hashCode() {
		// A null praPerId hashes to 0, matching equals, where two null ids count as equal.
		return praPerId != null ? praPerId.hashCode() : 0;
	}
}
