/*
 * Plain holder for one or two integer keys and a text; the two-argument constructor leaves key2 at
 * 0.
 */
package hlx.mcfairy;

public class FairyMessage {
	public int key1;
	public int key2;
	public String text;
	
	public FairyMessage( int inputKey1,String inputText )
	{
		key1 = inputKey1;
		text = inputText;
	}
	
	public FairyMessage( int inputKey1, int inputKey2, String inputText )
	{
		key1 = inputKey1;
		key2 = inputKey2;
		text = inputText;
	}
}
