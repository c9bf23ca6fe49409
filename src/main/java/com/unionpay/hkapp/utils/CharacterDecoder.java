package com.unionpay.hkapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Template for line-oriented decoders: subclasses give atom and line sizes and decode one atom at
 * a time, and the begin, end and line hooks default to doing nothing.
 */
public abstract class CharacterDecoder {
    protected abstract int getBytesPerAtom();

    protected abstract int getBytesPerLine();

    protected void endDecoding(PushbackInputStream paramPushbackInputStream,
			OutputStream paramOutputStream) {
	}

	protected abstract void decodeAtom(PushbackInputStream stream, OutputStream s, int stopChar)
			throws IOException;

	protected void endLine(PushbackInputStream stream, OutputStream s) {
	}

	/**
	 * Reads up to paramInt2 bytes into the array at offset paramInt1. Returns -1 only when no byte
	 * was read; a smaller count means the stream ended part way.
	 */
	protected int readFully(InputStream paramInputStream,
			byte[] paramArrayOfByte, int paramInt1, int paramInt2)
			throws IOException {
		for (int i = 0; i < paramInt2; i++) {
			int rc = paramInputStream.read();
			if (rc == -1)
				return i != 0 ? i : -1;
			else
				paramArrayOfByte[(paramInt1 + i)] = ((byte) rc);
		}
		return paramInt2;
	}

	protected void beginDecoding(PushbackInputStream stream, OutputStream s) {
	}

	protected int readLineLength(PushbackInputStream paramPushbackInputStream,
			OutputStream paramOutputStream) {
		return getBytesPerLine();
	}

	/**
	 * Decodes line by line until an EndOfStreamException ends the loop; any other IOException
	 * propagates and endDecoding is skipped.
	 */
	public void decodeBuffer(InputStream paramInputStream,
			OutputStream paramOutputStream) throws IOException {
		PushbackInputStream localPushbackInputStream = new PushbackInputStream(
				paramInputStream);

		beginDecoding(localPushbackInputStream, paramOutputStream);
		label137: 
		while(true){
			try {
				int i = readLineLength(localPushbackInputStream,
						paramOutputStream);
				int j = 0;
				while (true) { 
					if (getBytesPerAtom() + j < i) {
						decodeAtom(localPushbackInputStream,
								paramOutputStream, getBytesPerAtom());
						j += getBytesPerAtom();
					} else { 
						if (getBytesPerAtom() + j == i) {
							decodeAtom(localPushbackInputStream,
									paramOutputStream, getBytesPerAtom());
						} else
							decodeAtom(localPushbackInputStream,
									paramOutputStream, i - j);
						break;
					}
				}
				endLine(localPushbackInputStream, paramOutputStream);
			} catch (EndOfStreamException localEndOfStreamException) {
				break label137;
			}	
		}
			endDecoding(localPushbackInputStream, paramOutputStream);
	}

	/**
	 * The deprecated getBytes(int, int, byte[], int) keeps only the low 8 bits of each char, so
	 * input is expected to be single-byte text.
	 */
	public byte[] decodeString (String paramString)throws IOException {
		byte[] arrayOfByte1 = new byte[paramString.length()];

		paramString.getBytes(0, paramString.length(), arrayOfByte1, 0);
		// 将字节数组输入InputStream
		InputStream localByteArrayInputStream = new ByteArrayInputStream(
				arrayOfByte1);
		// byte[] 构造ByteArrayOutputStream
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		decodeBuffer(localByteArrayInputStream, localByteArrayOutputStream);
		byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
		return arrayOfByte2;
	}

}
