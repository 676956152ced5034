/*
 * Builds, on first request, three per-version tables from one parsed embedded JSON document:
 * replacement strings, a bit-by-bit decode tree, and a symbol-to-code map for encoding.
 * getInstance creates the single instance, and its constructor parses the text. Each getter walks
 * every top-level key, takes the number after the '-' as the version, and fills its own cache for
 * all versions at once. Later calls only look the version up in that cache, so an unknown version
 * yields null instead of an error. Parse and lookup failures come out as CompressionException.
 */
package com.telranix.compression;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// lazily built compression tables, read from an embedded JSON document
class CompressionTables {
	
	/**
	 * getReplacements rejects any version whose table has a different count. Compressor maps entry
	 * i to control char i + 1, so these 31 entries use chars 1 to 31.
	 */
	private static final int REPLACEMENT_COUNT = 31;
	
	/**
	 * Set by the first getInstance call and reused by every later call.
	 */
	private static CompressionTables instance;

	/**
	 * Each cache stays null until its getter first runs, and then it holds an entry for every
	 * version key in the document.
	 */
	private Map<Integer, String[]> replacementCache;
	private Map<Integer, DecodeNode> huffmanTreeCache;
	private Map<Integer, Map<Character, HuffmanCode>> huffmanCodeCache;
	private     com.the41.a.i json;

	private CompressionTables() throws CompressionException {
		try {
			// Each huffman entry maps a symbol number to a pair of bit length and code bits; for
			// example, [5,28] is the 5-bit code 11100.
			json = new com.the41.a.i(new com.the41.a.l("{\n\t\"version-1\" :\n\t{\n\t\t\"replacements\" :\n\t\t[\n\t\t\t\"%20\",\n\t\t\t\";;;\",\n\t\t\t\"%3B\",\n\t\t\t\"%2C\",\n\t\t\t\"und\",\n\t\t\t\"fin\",\n\t\t\t\"ed;\",\n\t\t\t\"%28\",\n\t\t\t\"%29\",\n\t\t\t\"%3A\",\n\t\t\t\"/53\",\n\t\t\t\"ike\",\n\t\t\t\"Web\",\n\t\t\t\"0;\",\n\t\t\t\".0\",\n\t\t\t\"e;\",\n\t\t\t\"on\",\n\t\t\t\"il\",\n\t\t\t\"ck\",\n\t\t\t\"01\",\n\t\t\t\"in\",\n\t\t\t\"Mo\",\n\t\t\t\"fa\",\n\t\t\t\"00\",\n\t\t\t\"32\",\n\t\t\t\"la\",\n\t\t\t\".1\",\n\t\t\t\"ri\",\n\t\t\t\"it\",\n\t\t\t\"%u\",\n\t\t\t\"le\"\n\t\t],\n\t\t\"huffman\" : \n\t\t{ \n\t\t\t\"1\":[4,15],\n\t\t\t\"110\":[8,239],\n\t\t\t\"74\":[8,238],\n\t\t\t\"57\":[7,118],\n\t\t\t\"56\":[7,117],\n\t\t\t\"71\":[8,233],\n\t\t\t\"25\":[8,232],\n\t\t\t\"101\":[5,28],\n\t\t\t\"104\":[7,111],\n\t\t\t\"4\":[7,110],\n\t\t\t\"105\":[6,54],\n\t\t\t\"5\":[7,107],\n\t\t\t\"109\":[7,106],\n\t\t\t\"103\":[9,423],\n\t\t\t\"82\":[9,422],\n\t\t\t\"26\":[8,210],\n\t\t\t\"6\":[7,104],\n\t\t\t\"46\":[6,51],\n\t\t\t\"97\":[6,50],\n\t\t\t\"111\":[6,49],\n\t\t\t\"7\":[7,97],\n\t\t\t\"45\":[7,96],\n\t\t\t\"59\":[5,23],\n\t\t\t\"15\":[7,91],\n\t\t\t\"11\":[8,181],\n\t\t\t\"72\":[8,180],\n\t\t\t\"27\":[8,179],\n\t\t\t\"28\":[8,178],\n\t\t\t\"16\":[7,88],\n\t\t\t\"88\":[10,703],\n\t\t\t\"113\":[11,1405],\n\t\t\t\"89\":[12,2809],\n\t\t\t\"107\":[13,5617],\n\t\t\t\"90\":[14,11233],\n\t\t\t\"42\":[15,22465],\n\t\t\t\"64\":[16,44929],\n\t\t\t\"0\":[16,44928],\n\t\t\t\"81\":[9,350],\n\t\t\t\"29\":[8,174],\n\t\t\t\"118\":[8,173],\n\t\t\t\"30\":[8,172],\n\t\t\t\"98\":[8,171],\n\t\t\t\"12\":[8,170],\n\t\t\t\"99\":[7,84],\n\t\t\t\"117\":[6,41],\n\t\t\t\"112\":[6,40],\n\t\t\t\"102\":[9,319],\n\t\t\t\"68\":[9,318],\n\t\t\t\"31\":[8,158],\n\t\t\t\"100\":[7,78],\n\t\t\t\"84\":[6,38],\n\t\t\t\"55\":[6,37],\n\t\t\t\"17\":[7,73],\n\t\t\t\"8\":[7,72],\n\t\t\t\"9\":[7,71],\n\t\t\t\"77\":[7,70],\n\t\t\t\"18\":[7,69],\n\t\t\t\"65\":[7,68],\n\t\t\t\"48\":[6,33],\n\t\t\t\"116\":[6,32],\n\t\t\t\"10\":[7,63],\n\t\t\t\"121\":[8,125],\n\t\t\t\"78\":[8,124],\n\t\t\t\"80\":[7,61],\n\t\t\t\"69\":[7,60],\n\t\t\t\"119\":[7,59],\n\t\t\t\"13\":[8,117],\n\t\t\t\"79\":[8,116],\n\t\t\t\"19\":[7,57],\n\t\t\t\"67\":[7,56],\n\t\t\t\"114\":[6,27],\n\t\t\t\"83\":[6,26],\n\t\t\t\"115\":[6,25],\n\t\t\t\"14\":[6,24],\n\t\t\t\"122\":[8,95],\n\t\t\t\"95\":[8,94],\n\t\t\t\"76\":[7,46],\n\t\t\t\"24\":[7,45],\n\t\t\t\"37\":[7,44],\n\t\t\t\"50\":[5,10],\n\t\t\t\"51\":[5,9],\n\t\t\t\"108\":[6,17],\n\t\t\t\"22\":[7,33],\n\t\t\t\"120\":[8,65],\n\t\t\t\"66\":[8,64],\n\t\t\t\"21\":[7,31],\n\t\t\t\"106\":[7,30],\n\t\t\t\"47\":[6,14],\n\t\t\t\"53\":[5,6],\n\t\t\t\"49\":[5,5],\n\t\t\t\"86\":[8,39],\n\t\t\t\"85\":[8,38],\n\t\t\t\"23\":[7,18],\n\t\t\t\"75\":[7,17],\n\t\t\t\"20\":[7,16],\n\t\t\t\"2\":[5,3],\n\t\t\t\"73\":[8,23],\n\t\t\t\"43\":[9,45],\n\t\t\t\"87\":[9,44],\n\t\t\t\"70\":[7,10],\n\t\t\t\"3\":[6,4],\n\t\t\t\"52\":[5,1],\n\t\t\t\"54\":[5,0]\n\t\t}\n\t}\n}"));
		} catch (Exception e) {
			// A parse failure reaches the caller as CompressionException, so getInstance throws
			// and never returns a partly built object.
			throw new CompressionException(e);
		}
	}

	/**
	 * If the constructor throws, instance stays null and the next call tries again.
	 */
	static CompressionTables getInstance() throws CompressionException {
		if (instance == null) {
			instance = new CompressionTables();
		}
		return instance;
	}

	// returns replacement table for version
	String[] getReplacements(int version) throws CompressionException {
		try {
			if (replacementCache == null) {
				replacementCache = new HashMap<Integer, String[]>();

				Iterator<?> keys = json.a();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// A key such as "version-1" gives version 1; a key without '-' throws, and
					// that surfaces as CompressionException.
					Integer versionKey = Integer.parseInt(key.split("-")[1]);
					com.the41.a.f arr = json.f(key).e("replacements");

					int replacementCount = arr.a();
					String[] replacements = new String[replacementCount];
					// A wrong count aborts the whole build with CompressionException before any
					// entry is copied.
					if (replacementCount != REPLACEMENT_COUNT) {
						throw new CompressionException("Invalid number of replacements: " + replacementCount);
					}
					for (int i=0; i<replacementCount; ++i) {
						replacements[i] = arr.h(i);
					}
					replacementCache.put(versionKey, replacements);
				}
			}

			// Null when the document has no such version; Compressor checks for this.
			return replacementCache.get(version);
		} catch (CompressionException e) {
			// Rethrown unchanged, so its message is not wrapped a second time by the general
			// handler below.
			throw e;
		} catch (Exception e) {
			throw new CompressionException(e);
		}
	}

	// return decoder tree for version
	DecodeNode getHuffmanTree(int version) throws CompressionException {
		try {
			if (huffmanTreeCache == null) {
				huffmanTreeCache = new HashMap<Integer, DecodeNode>();

				Iterator<?> keys = json.a();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					Integer versionKey = Integer.parseInt(key.split("-")[1]);
					com.the41.a.i huffman = json.f(key).f("huffman");

					// Builds a binary trie in which each code's bits, most significant first,
					// choose zeroChild for 0 and oneChild for 1; codes that share a prefix share
					// the nodes made for it.
					DecodeNode root = new DecodeNode();
					Iterator<?> symbols = huffman.a();
					while (symbols.hasNext()) {
						String sym = (String)symbols.next();
						com.the41.a.f code = huffman.e(sym);
						int bitLen = code.d(0);
						int bitVal = code.d(1);
						int symVal = Integer.parseInt(sym);

						DecodeNode p = root;
						// Example: [5,28] walks bits 1,1,1,0,0 as i runs from 4 down to 0, so the
						// symbol sits five levels below the root.
						for (int i=bitLen-1; i>=0; --i) {
							if (((bitVal >> i) & 1) == 0) {
								if (p.zeroChild == null) {
									p.zeroChild = new DecodeNode();
								}
								p = p.zeroChild;
							} else {
								if (p.oneChild == null) {
									p.oneChild = new DecodeNode();
								}
								p = p.oneChild;
							}
							// Only the last node on the path receives the symbol.
							if (i == 0) {
								p.value = (char)symVal;
							}
						}
					}
					huffmanTreeCache.put(versionKey, root);
				}
			}

			// Null for an unknown version, as in getReplacements.
			return huffmanTreeCache.get(version);
		} catch (Exception e) {
			throw new CompressionException(e);
		}
	}

	// return encoder table for version
	Map<Character, HuffmanCode> getHuffmanCodes(int version) throws CompressionException {
		try {
			if (huffmanCodeCache == null) {
				huffmanCodeCache = new HashMap<Integer, Map<Character, HuffmanCode>>();

				Iterator<?> keys = json.a();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					Integer versionKey = Integer.parseInt(key.split("-")[1]);
					com.the41.a.i huffman = json.f(key).f("huffman");

					// Holds the same length and bits pairs as HuffmanCode objects, keyed by the
					// symbol number cast to char, which is the form Compressor looks up per
					// character.
					Map<Character, HuffmanCode> map = new HashMap<Character, HuffmanCode>(128);
					Iterator<?> symbols = huffman.a();
					while (symbols.hasNext()) {
						String sym = (String)symbols.next();
						com.the41.a.f obj = huffman.e(sym);
						HuffmanCode code = new HuffmanCode(obj.d(0), obj.d(1));
						map.put((char)Integer.parseInt(sym), code);
					}
					huffmanCodeCache.put(versionKey, map);
				}
			}

			return huffmanCodeCache.get(version);
		} catch (Exception e) {
			throw new CompressionException(e);
		}
	}

}
