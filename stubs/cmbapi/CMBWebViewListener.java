// Stand-in for the CMB pay SDK's CMBWebViewListener (cmbapi, not served): the H5 pay page's callbacks;
// respCode 0 means paid.
package cmbapi;

public interface CMBWebViewListener {
    void onClosed(int respCode, String data);

    void onTitleChanged(String title);
}
