package unnamed;

public class IntHashMap {

    private HashEntry[] buckets;

    public Object get(int key) {
        HashEntry[] buckets = this.buckets;
        for (HashEntry entry = buckets[(key & Integer.MAX_VALUE) % buckets.length]; entry != null; entry = entry.next) {
            if (entry.key == key) {
                return entry.value;
            }
        }
        return null;
    } //get()
}
