/*
 * The only class the receiving stream filter accepts, so its name, serialVersionUID and fields
 * form the wire format both ends must share; a field of another object type would get its messages
 * refused.
 */
package com.valratro.wifidirect.transfer;

public class TransferModel implements ITransferable {
    private static final long serialVersionUID = 1L;

    private int requestCode;
    private String requestType;
    private String data;

    public TransferModel(int requestCode, String requestType, String data) {
        this.requestCode = requestCode;
        this.requestType = requestType;
        this.data = data;
    }

    @Override
    public int getRequestCode() { return requestCode; }

    @Override
    public String getRequestType() { return requestType; }

    @Override
    public String getData() { return data; }
}
