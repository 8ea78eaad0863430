/*
 * Exercises the layout editor on the ZalvaNex menu and the runtime config behind it, with the
 * status panel as the target. Each test starts from an empty layout file, so every value begins at
 * its default. A key toggles the editor on; after that, single keys move, rotate, resize and
 * switch target and mode, and a modifier flag picks larger steps. A Ctrl-S save writes the config
 * file under the test game folder. Values are read back from the config or from ZalvaNexLayout's
 * rectangles computed for a 960 by 540 screen.
 */
package dev.zalvanex.client.screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.zalvanex.StandInClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LayoutEditorTest {
    private static final Path LAYOUT_FILE = Paths.get("target", "test-game", "config", "zalvanex_layout.json");
    private static final ZalvaNexLayout.HotspotType STATUS_BG = ZalvaNexLayout.HotspotType.STATUS_BG;

    @BeforeEach
    void freshMenuOnDefaults() throws Exception {
        StandInClient.run("disconnect");
        writeLayout("{}");
    }

    @AfterEach
    void backToDefaults() throws Exception {
        writeLayout("{}");
    }

    /** Writes the file and waits out the config's 0.4 s between disk checks. */
    private static void writeLayout(String json) throws IOException, InterruptedException {
        // Reading the config before and after the pause makes the new file contents the ones every
        // later read in the test sees.
        ZalvaNexLayoutRuntimeConfig.get();
        Files.writeString(LAYOUT_FILE, json);
        // 450 ms is just past the 0.4 s interval, so the second read is due to look at the disk
        // again.
        Thread.sleep(450L);
        ZalvaNexLayoutRuntimeConfig.get();
    }

    private static ZalvaNexLayout.RotatedRect base() {
        return ZalvaNexLayout.computeHotspotBase(STATUS_BG, 960, 540);
    }

    private static ZalvaNexLayout.RotatedRect part(int index) {
        return ZalvaNexLayout.computeHotspotParts(STATUS_BG, 960, 540)[index];
    }

    @Test
    void editorKeysMoveTheStatusPanelAndCtrlSSavesIt() throws IOException {
        String before = StandInClient.run("render");
        // Turning the editor on and making one move shifts the drawn panel by three pixels, from x
        // 7 to x 10, for one 0.005 step of its centre.
        StandInClient.run("key 295", "key 262");
        String after = StandInClient.run("render");
        assertTrue(before.contains("backgroundtext.png from (7, 485) to (474, 539)"), before);
        assertTrue(after.contains("backgroundtext.png from (10, 485) to (477, 539)"), after);
        assertTrue(after.contains("\"Editor ON  (F6 toggle)\"") && after.contains("\"Target: STATUS BG (F7/F8 switch)\""), after);

        // The save records the moved centre: the default 0.3999998 plus one 0.005 step.
        StandInClient.run("key 83 2");
        JsonObject saved = JsonParser.parseString(Files.readString(LAYOUT_FILE)).getAsJsonObject();
        assertEquals(0.3999998F + 0.005F, saved.get("statusBgCenterX").getAsFloat(), 1e-6F);
    }

    @Test
    void aValueChangedInTheFileChangesTheLayout() throws Exception {
        // Worked: 648 × 0.3999998 rounds to 259, and -19 + 259 gives 240; with 0.5 the product is
        // 324 and the centre 305.
        assertEquals(-19 + Math.round(648 * 0.3999998F), base().getCenterX());
        writeLayout("{\"statusBgCenterX\": 0.5}");
        assertEquals(-19 + 324, base().getCenterX());
    }

    @Test
    void targetsWrapBothWays() {
        // From STATUS BG one switch key reaches PING TEXT and the other comes back, so the target
        // list wraps at both ends.
        StandInClient.run("key 295", "key 296");
        assertTrue(StandInClient.run("render").contains("\"Target: PING TEXT (F7/F8 switch)\""));
        StandInClient.run("key 297");
        assertTrue(StandInClient.run("render").contains("\"Target: STATUS BG (F7/F8 switch)\""));
    }

    @Test
    void baseModeEditsTheTargetAndPartModeOnlyThePickedPart() {
        StandInClient.run("key 295", "key 264");
        // In base mode a move changes the stored centre itself, here Y by one 0.005 step.
        assertEquals(ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterY(), 1.1849997F + 0.005F, 1e-6F);

        int part0 = part(0).getCenterX();
        int part1 = part(1).getCenterX();
        int baseX = base().getCenterX();
        // These keys switch to part mode, pick part 1, move it and rotate it by one degree. Part 0
        // and the base must stay unchanged.
        StandInClient.run("key 258", "key 50", "key 262", "key 69");
        assertEquals(part0, part(0).getCenterX());
        assertEquals(baseX, base().getCenterX());
        assertTrue(part(1).getCenterX() > part1);
        assertEquals(1.0F, part(1).getRotationDeg());
        assertTrue(StandInClient.run("render").contains("\"Mode: PART (TAB switch)\""));
    }

    @Test
    void shiftTakesTheFastSteps() {
        // The flagged keys take the larger steps: 0.02 for the centre and 5 degrees of rotation,
        // against 0.005 and 1 without the flag.
        StandInClient.run("key 295", "key 262 1", "key 69 1");
        assertEquals(0.3999998F + 0.02F, ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterX(), 1e-6F);
        assertEquals(5.0F, base().getRotationDeg());
    }

    @Test
    void editingKeysDoNothingWithTheEditorOff() {
        int baseX = base().getCenterX();
        // With the editor off, none of these keys, the save included, changes the layout.
        StandInClient.run("key 262", "key 69", "key 88", "key 83 2");
        assertEquals(baseX, base().getCenterX());
        assertEquals(0.0F, base().getRotationDeg());
        assertTrue(StandInClient.run("render").contains("Editor OFF"));
    }

    @Test
    void pixelValuesTakeThePixelStepAndSizesKeepTheirFloor() throws Exception {
        // A centre of 300 is treated as a pixel value and moves by one whole unit to 301. A width
        // of 0.003 cannot drop below its floor of 0.001.
        writeLayout("{\"statusBgCenterX\": 300, \"statusBgWidth\": 0.003, \"statusBgHeight\": 2.5, \"statusBgPartWidth\": [0.01, 0.3, 0.3, 0.84, 0.84]}");
        StandInClient.run("key 295", "key 262", "key 90", "key 67 1");
        ZalvaNexLayoutRuntimeConfig config = ZalvaNexLayoutRuntimeConfig.get();
        assertEquals(301.0F, config.getStatusBgCenterX());
        assertEquals(0.001F, config.getStatusBgWidth());
        assertEquals(1.0F, config.getStatusBgHeight());

        StandInClient.run("key 258", "key 90 1");
        // In part mode the same floor holds for the first part's width, which starts at 0.01.
        assertEquals(0.001F, config.getStatusBgPartWidth()[0]);
    }

    @Test
    void badJsonOrAPartArrayNotOfFiveFallsBackToTheDefaults() throws Exception {
        // A part array of three entries is rejected on its own and falls back to the default
        // widths, while the valid centre from the same file is kept.
        writeLayout("{\"statusBgCenterX\": 0.5, \"statusBgPartWidth\": [1, 1, 1]}");
        assertEquals(0.5F, ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterX());
        assertArrayEquals(ZalvaNexLayout.STATUS_BG_PART_WIDTH, ZalvaNexLayoutRuntimeConfig.get().getStatusBgPartWidth());

        // Broken JSON drops the whole file, so even the centre returns to its default.
        writeLayout("{\"statusBgCenterX\": 0.5,");
        assertEquals(0.3999998F, ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterX());
    }

    @Test
    void aChangeOnDiskDropsUnsavedEdits() throws Exception {
        // The edit moves the centre in memory only; the disk change that follows reloads the file
        // and drops the edit.
        StandInClient.run("key 295", "key 262");
        writeLayout("{\"statusBgCenterY\": 1.0}");
        assertEquals(0.3999998F, ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterX());
        assertEquals(1.0F, ZalvaNexLayoutRuntimeConfig.get().getStatusBgCenterY());
    }
}
