// Stand-in for the location SDK's options; only the scan span is used (as the GPS update interval).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        // GPS only in the stand-in
    }

    public void setCoorType(String coorType) {
        // coordinates are passed on as Android reports them
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        // no addresses in the stand-in
    }

    public void setProdName(String prodName) {
        // not used by the stand-in
    }
}
