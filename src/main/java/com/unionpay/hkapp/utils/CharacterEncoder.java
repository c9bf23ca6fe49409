/*
 * Abstract skeleton for line-based character encoders. encodeBuffer reads the input in chunks of
 * getBytesPerLine bytes, calls encodeLinePrefix, encodes each chunk with encodeAtom in steps of
 * getBytesPerAtom, and ends full lines with endLine. beginEncoding must run before endLine,
 * because it creates the PrintStream that endLine writes to. encode runs a byte array through this
 * path and returns the output as ISO-8859-1 text.
 */
package com.unionpay.hkapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder {
	/**
	 * Created by beginEncoding around the current output; endLine writes through it.
	 */
	protected PrintStream printStream;

	protected abstract int getBytesPerAtom();

	protected abstract int getBytesPerLine();

	protected void encodeLinePrefix(OutputStream out,
			int length) {
	}

	protected abstract void encodeAtom(
			OutputStream out,
			byte[] data, int offset, int length)
			throws IOException;

	protected void beginEncoding(
			OutputStream out) {
		printStream = new PrintStream(out);
	}

	protected void endLine(OutputStream out) {
		printStream.println();
	}

	protected void endEncoding(
			OutputStream out) {
	}

	protected int readFully(InputStream in,
			byte[] buffer) throws IOException {
		// Returns the number of bytes read, which is 0 once the input is exhausted.
		for (int i = 0; i < buffer.length; i++) {
			int j = in.read();

			if (j == -1)
				return i;
			else
				buffer[i] = ((byte) j);
		}
		return buffer.length;
	}

	public String encode(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				data);
		try {

			encodeBuffer(in, out);
			// ISO-8859-1 maps each output byte to exactly one char.
			return out.toString("8859_1");
		} catch (Exception e) {
			// Any failure, including an encoding-name lookup, becomes an Error instead of a
			// checked exception.
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	public void encodeBuffer(InputStream in,
			OutputStream out) throws IOException {
		int i = 0;
		byte[] line = new byte[getBytesPerLine()];

		beginEncoding(out);
		while (true) {
			i = readFully(in, line);
			// An empty read stops the loop, so empty input produces no line.
			if (i == 0)
				break;

			encodeLinePrefix(out, i);
			int j = 0;
			while (true) {
				if (j >= i)
					break;
				// A final atom shorter than getBytesPerAtom gets the remaining count. With 3-byte
				// atoms over 7 bytes, atoms of 3 go at 0 and 3, then 1 at offset 6.
				if (getBytesPerAtom() + j <= i)
					encodeAtom(out, line, j,
							getBytesPerAtom());
				else
					encodeAtom(out, line, j, i - j);
				j += getBytesPerAtom();
			}
			// A short chunk means the input has ended, so the loop stops without endLine. A full
			// last chunk ends its line instead, and the next read returns 0.
			if (i < getBytesPerLine())
				break;
			endLine(out);
		}
		endEncoding(out);
	}
}
