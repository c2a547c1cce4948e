/*
 * Maps int keys to objects in a fixed array of 31 chained buckets that never grows; get, put and
 * remove each mask the key's sign bit, take the remainder to pick a bucket, then walk its linked
 * entries.
 */
package unnamed;

public class IntHashMap {

    private HashEntry[] buckets;

    public IntHashMap() {
        buckets = new HashEntry[31];
    }

    public Object get(int key) {
        HashEntry[] buckets = this.buckets;
        // Masking keeps the index non-negative: key -1 becomes Integer.MAX_VALUE, giving bucket 1.
        for (HashEntry entry = buckets[(key & Integer.MAX_VALUE) % buckets.length]; entry != null; entry = entry.next) {
            if (entry.key == key) {
                return entry.value;
            }
        }
        // Null means either absent or mapped to null.
        return null;
    } //get()

    public void put(int key, Object value) {
        int index = (key & Integer.MAX_VALUE) % buckets.length;
        for (HashEntry entry = buckets[index]; entry != null; entry = entry.next) {
            if (entry.key == key) {
                entry.value = value;
                return;
            }
        }
        HashEntry entry = new HashEntry();
        entry.key = key;
        entry.value = value;
        // New entries go at the chain head.
        entry.next = buckets[index];
        buckets[index] = entry;
    } //put()

    public void remove(int key) {
        int index = (key & Integer.MAX_VALUE) % buckets.length;
        HashEntry previous = null;
        for (HashEntry entry = buckets[index]; entry != null; previous = entry, entry = entry.next) {
            if (entry.key == key) {
                // Removing the head relinks the bucket slot itself; absent keys change nothing.
                if (previous == null)
                    buckets[index] = entry.next;
                else
                    previous.next = entry.next;
                return;
            }
        }
    } //remove()
}
