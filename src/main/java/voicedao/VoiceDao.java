package voicedao;

import com.lorretix.speech.voiceprint.db.VoiceEntity;

import java.util.List;

/**
 * Rows of VOICE_ENTITY: one voiceprint feature per baby.
 */
public interface VoiceDao {

    List<VoiceEntity> getAll();

    /** Replaces the baby's row when it exists. */
    void insert(VoiceEntity entity);

    void deleteById(int babyId);
}
