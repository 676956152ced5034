package com.telranix.compression;

// node of the Huffman decoding tree; inner nodes keep the value '\uffff', 0 marks the end of message
class DecodeNode {
	DecodeNode zeroChild;
	DecodeNode oneChild;
	char value = '\uffff';
}
