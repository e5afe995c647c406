/*
 * Data access contract for NlpEntity rows: list all, insert one, delete by sid, or delete
 * everything.
 */
package app.speech.db;

import com.lorretix.speech.nlp.db.NlpEntity;

import java.util.List;

public interface NlpEntityDao {

    List<NlpEntity> getAll();

    void insert(NlpEntity entity);

    void deleteBySid(String sid);

    void deleteAll();
}
