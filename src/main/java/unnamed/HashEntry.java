/*
 * Singly linked key/value node; next leads to the following entry in its chain.
 */
package unnamed;

class HashEntry {
	int key;
	Object value;
	HashEntry next;
}
