/*
 * Abstract skeleton for line-based character decoders. decodeBuffer wraps the input in a
 * PushbackInputStream and calls beginDecoding. For each line it asks readLineLength for the size,
 * passes the line to decodeAtom in atoms of getBytesPerAtom, and ends it with endLine. The loop
 * ends only when an EndOfStreamException reaches it, after which endDecoding runs. decodeString
 * sends a String through the same path and returns the collected bytes.
 */
package com.unionpay.hkapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class CharacterDecoder {
    protected abstract int getBytesPerAtom();

    protected abstract int getBytesPerLine();

    protected void endDecoding(PushbackInputStream stream,
			OutputStream s) {
	}

	/**
	 * The last argument is the atom size for full atoms, and the remaining count for a short final
	 * atom of a line.
	 */
	protected abstract void decodeAtom(PushbackInputStream stream, OutputStream s, int stopChar)
			throws IOException;

	protected void endLine(PushbackInputStream stream, OutputStream s) {
	}

	/**
	 * Reads up to length bytes into the array at offset. Returns -1 only when no byte
	 * was read; a smaller count means the stream ended part way.
	 */
	protected int readFully(InputStream in,
			byte[] buffer, int offset, int length)
			throws IOException {
		for (int i = 0; i < length; i++) {
			int rc = in.read();
			if (rc == -1)
				return i != 0 ? i : -1;
			else
				buffer[(offset + i)] = ((byte) rc);
		}
		return length;
	}

	protected void beginDecoding(PushbackInputStream stream, OutputStream s) {
	}

	/**
	 * By default every line counts as full length; subclasses can override this to read a per-line
	 * length.
	 */
	protected int readLineLength(PushbackInputStream stream,
			OutputStream s) {
		return getBytesPerLine();
	}

	public void decodeBuffer(InputStream in,
			OutputStream out) throws IOException {
		PushbackInputStream stream = new PushbackInputStream(
				in);

		beginDecoding(stream, out);
		while(true){
			try {
				int i = readLineLength(stream,
						out);
				int j = 0;
				while (true) { 
					// Full atoms are decoded while another whole atom ends strictly before the
					// line end, and the last atom is either exactly full or short. With 4-byte
					// atoms and a 10-byte line, atoms of 4 go at j=0 and j=4, then 2 for the rest.
					if (getBytesPerAtom() + j < i) {
						decodeAtom(stream,
								out, getBytesPerAtom());
						j += getBytesPerAtom();
					} else { 
						if (getBytesPerAtom() + j == i) {
							decodeAtom(stream,
									out, getBytesPerAtom());
						} else
							decodeAtom(stream,
									out, i - j);
						break;
					}
				}
				endLine(stream, out);
			} catch (EndOfStreamException e) {
				break;
			}	
		}
			endDecoding(stream, out);
	}

	public byte[] decodeString (String text)throws IOException {
		byte[] bytes = new byte[text.length()];

		// This String.getBytes overload copies one byte per char and keeps only the low eight bits
		// of each.
		text.getBytes(0, text.length(), bytes, 0);
		// 将字节数组输入InputStream
		InputStream in = new ByteArrayInputStream(
				bytes);
		// byte[] 构造ByteArrayOutputStream
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		decodeBuffer(in, out);
		return out.toByteArray();
	}

}
