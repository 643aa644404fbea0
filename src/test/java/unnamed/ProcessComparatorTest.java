package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib3c.app.task_manager.activities.task_manager;

/** The order of the task manager's list: the key each sort choice maps to, and the ties. */
@RunWith(RobolectricTestRunner.class)
public class ProcessComparatorTest {
    final ProcessComparator<ItemInfo> comparator = new ProcessComparator<>();

    static ItemInfo item(String group, String path) {
        ItemInfo item = new ItemInfo();
        item.group = group;
        item.path = path;
        return item;
    }

    void assertBefore(ItemInfo first, ItemInfo second) {
        assertTrue(comparator.compare(first, second) < 0);
        assertTrue(comparator.compare(second, first) > 0);
    }

    @Test
    public void eachSortChoiceOrdersByItsOwnKey() {
        // "first" always has the later group, so only the chosen key can put it first
        comparator.referenceTime = 100000;
        for (int mode = 0; mode <= 8; mode++) {
            ItemInfo first = item("b", "b"), second = item("a", "a");
            switch (mode) {
                case 0: case 6: first.cpuTimeDelta = 2; break;      // CPU time since last refresh
                case 1: first.cpuTime = 2; break;              // total CPU time
                case 2: first.cpuTime = 900; second.cpuTime = 100; break; // CPU share
                case 3: second.startTime = 5; break;             // start time: earliest first
                case 4: first.memoryKb = 2; break;             // memory
                case 5: first.group = "a"; second.group = "b"; break; // name
                case 7: first.netDeltaBytes = 2; break;                // network since last refresh
                case 8: first.netTotalBytes = 2; break;              // total network
            }
            comparator.sortMode = task_manager.ProcessAdapter.toSortFlag(mode);
            assertBefore(first, second);
        }
    }

    @Test
    public void byteCountsBeyondTheIntRangeKeepTheirOrder() {
        ItemInfo big = item("a", "a"), small = item("b", "b");
        big.netTotalBytes = 3_000_000_000L;
        big.memoryKb = 5_000_000_000L;
        comparator.sortMode = 0x200;
        assertBefore(big, small);
        comparator.sortMode = 0x40;
        assertBefore(big, small);
    }

    @Test
    public void tiesFallToTheNextKeyThenGroupThenPath() {
        comparator.sortMode = 1 | 8;
        ItemInfo a = item("x", "p1"), b = item("x", "p2");
        assertBefore(a, b);                 // all keys equal, same group: path decides
        b.group = "w";
        assertBefore(b, a);                 // group before path
        a.cpuTime = 10;
        assertBefore(a, b);                 // equal free time, so used time decides
        b.cpuTimeDelta = 1;
        assertBefore(b, a);                 // the first key wins over the second
    }

    @Test
    public void defaultOrderIsByRankAndMissingItemsGoLast() {
        ItemInfo low = item("a", "a"), high = item("b", "b");
        low.pid = 10;
        high.pid = 2000;
        assertBefore(high, low);
        assertBefore(low, null);
        assertEquals(0, comparator.compare(null, null));
    }

    @Test
    public void cpuShareWithoutElapsedTimeFallsBackToTheName() {
        comparator.sortMode = 0x20;
        comparator.referenceTime = 500;
        ItemInfo busy = item("b", "b"), idle = item("a", "a");
        busy.cpuTime = 400;
        busy.startTime = 500;              // started at the reference time: no share computed
        assertBefore(idle, busy);
        busy.startTime = 100;
        assertBefore(busy, idle);
    }
}
