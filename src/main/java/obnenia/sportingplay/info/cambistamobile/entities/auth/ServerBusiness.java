package obnenia.sportingplay.info.cambistamobile.entities.auth;

/**
 * Plain holder for a server address. Nothing is validated: porta has no range check, host may be
 * any string, and every field stays null until set. toString quotes only host.
 */
public class ServerBusiness {
  private Boolean security;
  private Integer porta;
  private String host;
  
  /**
   * Constructor
   */
  public ServerBusiness() {
  }

  /**
   * Gets the security value for this ServerBusiness.
   * 
   * @return security
   */
  public Boolean getSecurity() {
    return this.security;
  }
  
  /**
   * Gets the porta value for this ServerBusiness.
   * 
   * @return porta
   */
  public Integer getPorta() {
    return this.porta;
  }
  
  /**
   * Gets the host value for this ServerBusiness.
   * 
   * @return host
   */
  public String getHost() {
    return this.host;
  }
  
  /**
   * Sets the host value for this ServerBusiness.
   * 
   * @param host
   */
  public void setHost(String host) {
    this.host = host;
  }
  
  /**
   * Sets the porta value for this ServerBusiness.
   * 
   * @param porta
   */
  public void setPorta(Integer porta) {
    this.porta = porta;
  }
  
  /**
   * Sets the security value for this ServerBusiness.
   * 
   * @param security
   */
  public void setSecurity(Boolean security) {
    this.security = security;
  }
  
  public String toString() {
    return "ServerBusiness{" +
      "security=" + this.security +
      ", porta=" + this.porta +
      ", host='" + this.host + '\'' +
      '}';
  }
}
