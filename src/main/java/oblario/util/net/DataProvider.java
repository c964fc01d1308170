package oblario.util.net;

/**
 * Declares one method that returns a String of data for a given name.
 */
public interface DataProvider {
    String provideData(String name);
}
