/*
 * Gson response that carries the saved baby id, with value equality on that id.
 */
package app.prenatal.response;

import com.google.gson.annotations.SerializedName;

public final class SaveResponse {
    /**
     * Maps the JSON key baby_id onto babyId.
     */
    @SerializedName("baby_id")
    private long babyId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SaveResponse)) {
            return false;
        }
        SaveResponse other = (SaveResponse) o;
        return babyId == other.babyId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Long.hashCode(babyId);
    }

    @Override
    public String toString() {
        return "SaveResponse(babyId=" + babyId + ")";
    }
}
