/*
 * Holds registration details for a record: an array of certificate image URLs, a certificate
 * number, and the start and end of the use period.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Description: 不动产登记
 */

public class SupplyDetailWarrantVo implements Serializable{
    /**
     * The array is stored and returned as is, so the caller and this object share its elements.
     */
    private String[] land_certificate_files_url;//土地证原件图片
    private String certificate;//证书号
    /**
     * Both use-period values are plain strings. Nothing parses them or checks that begin comes
     * before end.
     */
    private String use_year_begin;//使用年限 - 始
    private String use_year_end;//使用年限 - 止

    public String[] getLand_certificate_files_url() {
        return land_certificate_files_url;
    }

    public void setLand_certificate_files_url(String[] land_certificate_files_url) {
        this.land_certificate_files_url = land_certificate_files_url;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getUse_year_begin() {
        return use_year_begin;
    }

    public void setUse_year_begin(String use_year_begin) {
        this.use_year_begin = use_year_begin;
    }

    public String getUse_year_end() {
        return use_year_end;
    }

    public void setUse_year_end(String use_year_end) {
        this.use_year_end = use_year_end;
    }
}
