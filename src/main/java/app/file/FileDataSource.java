package app.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Provides reading from a file.
 */
public final class FileDataSource implements DataSource
{
    public final File file;
    public RandomAccessFile accessFile;
    /**
     * Constructs a new {@code FileDataSource}.
     *
     * @param file the file to read.
     * @throws FileNotFoundException if the file does not exist, is a directory rather than a regular
     *                               file, or cannot be read.
     */
    public FileDataSource(File file) throws FileNotFoundException
    {
        this.file = file;
        // All three checks run at construction, so a missing, directory or unreadable path fails
        // here. accessFile is left unset.
        if (!file.exists() || !file.isFile() || !file.canRead())
        {
            throw new FileNotFoundException("Unable to read " + file);
        }
    }
}
