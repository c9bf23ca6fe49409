package com.unionpay.hkapp.model;

import java.io.Serializable;

public class RefreshModel implements Serializable {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
