// Stand-in for the CMB pay SDK's CMBRequest (cmbapi, China Merchants Bank SDK not served): a pay request.
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
    public boolean isShowNavigationBar;
}
