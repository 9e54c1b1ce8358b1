/*
 * Gson model for the reply of the version-check call: a top-level message and status code plus a
 * list of Datum entries. Each entry carries a version code, a text, a force flag and a download
 * link. All values are filled from the JSON keys named in the @SerializedName annotations. @Expose
 * only matters if the Gson instance drops unmarked fields; about, versionCode and linkDownload
 * lack it.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GDUpdate {

    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("StatusCode")
    @Expose
    private Integer statuscode;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public class Datum {

        /**
         * Inside each item the "Message" key fills about, separate from the outer message field.
         */
        @SerializedName("Message")
        private String about;

        @SerializedName("VersionCode")
        private int versionCode;

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public Boolean getForceDownload() {
            return forceDownload;
        }

        public void setForceDownload(Boolean forceDownload) {
            this.forceDownload = forceDownload;
        }

        public String getLinkDownload() {
            return linkDownload;
        }

        public void setLinkDownload(String linkDownload) {
            this.linkDownload = linkDownload;
        }

        /**
         * Boxed Boolean, so getForceDownload returns null when the key is absent; unboxing it
         * without a check would throw.
         */
        @SerializedName("ForceDownload")
        @Expose
        private Boolean forceDownload;

        @SerializedName("LinkDownload")
        private String linkDownload;

    }
}
