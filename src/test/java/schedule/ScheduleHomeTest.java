package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.home.request.IndexAudioRequest;
import app.home.request.NextVaccineRequest;

/** Job 4: the home tab's next-vaccine notice and today's recommended audios from the server. */
public class ScheduleHomeTest extends ScheduleServerTest {

    @Test
    public void nextVaccineAndRecommendationsAreRead() {
        NextVaccineRequest next = run(new NextVaccineRequest(3, 1, "2025-12-18"));
        assertTrue(next.isExpired());
        assertEquals("乙肝疫苗", next.getVaccine().getTitle());
        assertEquals("1", server.received("/go_tool/api/vaccine/get_next_item").get(0).param("selected_baby_id"));

        IndexAudioRequest recommend = run(new IndexAudioRequest());
        assertEquals(2, recommend.getAudioList().size());
        // the card plays each item through its play data, built from the audio and cover urls
        assertEquals("http://files.example/audio/star.mp3", recommend.getAudioList().get(0).getAudioPlayData().musicUrl);
        assertEquals("小星星", recommend.getAudioList().get(0).getAudioPlayData().musicName);
    }
}
