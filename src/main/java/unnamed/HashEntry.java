package unnamed;

class HashEntry {
	int index;
	Object value;
	HashEntry next;
}
