package schoolservice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Uploaded files: the app sends them as the Base64 text of a zip (Base64Utils.getZipBase64Str).
 */
public class Uploads {

	/**
	 * Unpacks the zip into Store.UPLOADS under new unique names and gives those names in the zip's
	 * order; each is then served at Store.url(name). No data gives no files.
	 */
	public static List<String> unzip(String base64) throws IOException {
		List<String> names = new ArrayList<>();
		if (base64 == null || base64.isEmpty()) {
			return names;
		}
		Store.UPLOADS.mkdirs();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (!entry.isDirectory()) {
					String name = UUID.randomUUID().toString().substring(0, 8) + "_" + new File(entry.getName()).getName();
					Files.copy(zip, new File(Store.UPLOADS, name).toPath());
					names.add(name);
				}
			}
		}
		return names;
	}
}
