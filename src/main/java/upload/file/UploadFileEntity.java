/*
 * Stores one record of an uploaded image or video. UploadFileHelper fills it with setters and
 * stores it under a key made of origin path and user id. It keeps the upload ids and URLs
 * alongside the fields used to match a later request to the stored record.
 */
package upload.file;

public class UploadFileEntity {
    private String key;
    private String originPath;
    private String businessType;
    private String mediaType;
    /**
     * The default of -1 marks an entity with no id. UploadFileHelper only stores records whose id
     * is above zero.
     */
    private long qnId = -1;
    private String url;
    /**
     * Image records never set a cover, so they keep -1 here and a null cover URL.
     */
    private long coverQnId = -1;
    private String coverUrl;
    /**
     * findImageFileEntity returns a stored image only when this flag equals the request's flag.
     */
    private boolean origin;
    /**
     * width, height, startTime and endTime are set only for video and stay 0 for images.
     * findVideoFileEntity requires all four to equal the request's values exactly.
     */
    private int width;
    private int height;
    private long startTime;
    private long endTime;
    private String userId;
    private String loginString;

    /**
     * Arguments are assigned in the order they are declared, so a caller that swaps two longs,
     * such as qnId and coverQnId, gets no compile error.
     */
    public UploadFileEntity(String key, String originPath, String businessType, String mediaType, long qnId, String url, long coverQnId, String coverUrl, boolean origin, int width, int height, long startTime, long endTime, String userId, String loginString) {
        this.key = key;
        this.originPath = originPath;
        this.businessType = businessType;
        this.mediaType = mediaType;
        this.qnId = qnId;
        this.url = url;
        this.coverQnId = coverQnId;
        this.coverUrl = coverUrl;
        this.origin = origin;
        this.width = width;
        this.height = height;
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.loginString = loginString;
    }

    /**
     * UploadFileHelper uses this constructor and then fills the fields through setters.
     */
    public UploadFileEntity() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLoginString(String loginString) {
        this.loginString = loginString;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public long getCoverQnId() {
        return this.coverQnId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isOrigin() {
        return this.origin;
    }

    public String getOriginPath() {
        return this.originPath;
    }

    /**
     * The key is the primary key passed to dao.load, for example "/sdcard/a.jpg_42" for path
     * "/sdcard/a.jpg" and user "42".
     */
    public String getKey() {
        return this.key;
    }

    public long getQnId() {
        return this.qnId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public String getLoginString() {
        return this.loginString;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCoverQnId(long coverQnId) {
        this.coverQnId = coverQnId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrigin(boolean origin) {
        this.origin = origin;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setQnId(long qnId) {
        this.qnId = qnId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
