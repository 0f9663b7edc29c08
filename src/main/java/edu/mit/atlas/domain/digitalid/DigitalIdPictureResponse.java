package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.common.ImageResponse;

/**
 * The ID picture or the pass barcode as image bytes.
 */
public class DigitalIdPictureResponse extends ImageResponse {
}
