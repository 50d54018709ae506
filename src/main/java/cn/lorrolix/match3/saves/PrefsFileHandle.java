/*
 * A libGDX file handle that resolves External paths against PrefsPaths.externalPath and Local
 * paths against PrefsPaths.localPath instead of the default roots, while other types use the
 * stored file as is. child, parent and sibling each return another PrefsFileHandle of the same
 * type, so handles derived from one keep that resolution.
 */
package cn.lorrolix.match3.saves;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;

public final class PrefsFileHandle extends FileHandle {

	public PrefsFileHandle(File file, Files.FileType type) {
		super(file, type);
	}

	public PrefsFileHandle(String fileName, Files.FileType type) {
		super(fileName, type);
	}

	@Override
	public FileHandle child(String name) {
		// An empty path is the root; java.io.File with an empty parent would resolve the child
		// against the filesystem root, so the bare name is used instead.
		if (this.file.getPath().length() == 0)
			return new PrefsFileHandle(new File(name), this.type);
		return new PrefsFileHandle(new File(this.file, name), this.type);
	}

	@Override
	public File file() {
		return this.type == Files.FileType.External ? new File(PrefsPaths.externalPath, this.file.getPath()) : this.type == Files.FileType.Local ? new File(PrefsPaths.localPath, this.file.getPath()) : this.file;
	}

	@Override
	public FileHandle parent() {
		File parent = this.file.getParentFile();
		// A path with no separator has no parent file: Absolute handles fall back to "/", and
		// every other type falls back to the empty root.
		if (parent == null) {
			if (this.type == Files.FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		return new PrefsFileHandle(parent, this.type);
	}

	@Override
	public FileHandle sibling(String name) {
		if (this.file.getPath().length() == 0)
			throw new GdxRuntimeException("Cannot get the sibling of the root.");
		return new PrefsFileHandle(new File(this.file.getParent(), name), this.type);
	}
}
