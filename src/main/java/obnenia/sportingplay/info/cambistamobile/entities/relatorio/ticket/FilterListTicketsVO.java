package obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket;

/**
 * The ticket-list filter: dates as typed (dd/MM/yyyy) and the status position, or null for none.
 */
public class FilterListTicketsVO {
	private String startDate;
	private String endDate;
	private String status;

	/**
	 * dd/MM/yyyy becomes yyyyMMdd, the form the report endpoints take. Null stays null.
	 */
	public String getFormattedOdinDate(String date) {
		if (date == null)
			return null;
		String[] parts = date.split("/");
		return parts[2] + parts[1] + parts[0];
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
