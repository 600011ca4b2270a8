package com.yixia.camera.upload.internal;

import com.yixia.camera.upload.model.PutObjectRequest;
import com.yixia.camera.upload.model.UploadPartRequest;

import java.io.File;

/**
 * Cuts the video of a PutObjectRequest into parts of partSize bytes, numbered from 1 (part 0 is the
 * cover), starting at the part the request has reached so a resumed upload goes on from there.
 */
public class UploadPartRequestFactory {

	private final PutObjectRequest putObjectRequest;
	private final long partSize;
	private final long fileSize;
	private final int partCount;
	private int partNumber;

	public UploadPartRequestFactory(PutObjectRequest putObjectRequest, long partSize) {
		this.putObjectRequest = putObjectRequest;
		this.partSize = partSize;
		this.fileSize = new File(putObjectRequest.getFile()).length();
		this.partCount = (int) Math.max(1, (fileSize + partSize - 1) / partSize);
		setPartNumber(putObjectRequest.getPartNumber());
	}

	public int getPartCount() {
		return partCount;
	}

	public void setPartNumber(int partNumber) {
		this.partNumber = Math.max(1, partNumber);
	}

	public boolean hasMoreRequests() {
		return partNumber <= partCount;
	}

	/** Every part is to be sent again, from the first. */
	public void reset() {
		partNumber = 1;
	}

	public UploadPartRequest getNextUploadPartRequest() {
		long offset = (partNumber - 1) * partSize;
		UploadPartRequest request = new UploadPartRequest().withKey(putObjectRequest.getKey())
				.withUploadId(putObjectRequest.getUploadId()).withPartNumber(partNumber)
				.withPartSize(Math.min(partSize, fileSize - offset))
				.withFile(putObjectRequest.getFile()).withFileOffset(offset);
		request.setLastPart(partNumber == partCount);
		partNumber++;
		return request;
	}
}
