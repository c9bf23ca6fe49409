package com.unionpay.hkapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Template for line-oriented encoders: input is read a line's worth of bytes at a time and split
 * into atoms for encodeAtom. Output goes through printStream, created in beginEncoding.
 */
public abstract class CharacterEncoder {
	protected PrintStream printStream;

	protected abstract int getBytesPerAtom();

	protected abstract int getBytesPerLine();

	protected void encodeLinePrefix(OutputStream paramOutputStream,
			int paramInt) {
	}

	protected abstract void encodeAtom(
			OutputStream paramOutputStream,
			byte[] paramArrayOfByte, int paramInt1, int paramInt2)
			throws IOException;

	protected void beginEncoding(
			OutputStream paramOutputStream) {
		printStream = new PrintStream(paramOutputStream);
	}

	/**
	 * printStream is only set in beginEncoding, so this depends on beginEncoding having run first.
	 */
	protected void endLine(OutputStream paramOutputStream) {
		printStream.println();
	}

	protected void endEncoding(
			OutputStream paramOutputStream) {
	}

	/**
	 * Fills the whole array unless the stream ends; returns the count read, 0 at end.
	 */
	protected int readFully(InputStream paramInputStream,
			byte[] paramArrayOfByte) throws IOException {
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			int j = paramInputStream.read();

			if (j == -1)
				return i;
			else
				paramArrayOfByte[i] = ((byte) j);
		}
		return paramArrayOfByte.length;
	}

	/**
	 * Output is read back as ISO-8859-1, one char per byte; any failure is turned into an Error.
	 */
	public String encode(byte[] paramArrayOfByte) {
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
				paramArrayOfByte);
		try {

			encodeBuffer(localByteArrayInputStream, localByteArrayOutputStream);
			return localByteArrayOutputStream.toString("8859_1");
		} catch (Exception localException) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	public void encodeBuffer(InputStream paramInputStream,
			OutputStream paramOutputStream) throws IOException {
		int i = 0;
		byte[] arrayOfByte = new byte[getBytesPerLine()];

		beginEncoding(paramOutputStream);
		while (true) {
			i = readFully(paramInputStream, arrayOfByte);
			if (i == 0)
				break;

			encodeLinePrefix(paramOutputStream, i);
			int j = 0;
			while (true) {
				if (j >= i)
					break;
				// The last atom of a line may be partial. With atom 3 and 10 bytes read: atoms of
				// 3 bytes at 0, 3 and 6, then 1 byte at 9.
				if (getBytesPerAtom() + j <= i)
					encodeAtom(paramOutputStream, arrayOfByte, j,
							getBytesPerAtom());
				else
					encodeAtom(paramOutputStream, arrayOfByte, j, i - j);
				j += getBytesPerAtom();
			}
			// A short line means input ended, so no line break follows it; a full final line still
			// gets one, and the next read of 0 ends the loop.
			if (i < getBytesPerLine())
				break;
			endLine(paramOutputStream);
		}
		endEncoding(paramOutputStream);
	}
}
