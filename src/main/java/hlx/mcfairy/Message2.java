/*
 * Holds a text body with two integer parameters; the shorter constructors set any omitted
 * parameter to 0, and all three fields can be changed later through setters.
 */
package hlx.mcfairy;

public class Message2 {
	// 消息主体
	private String body;
	// 附加参数
	private int param1;
	private int param2;

	public Message2(String mainBody, int paraInt1, int paraInt2) {
		body = mainBody;
		param1 = paraInt1;
		param2 = paraInt2;
	}

	public Message2(String mainBody, int paraInt1) {
		body = mainBody;
		param1 = paraInt1;
		param2 = 0;
	}

	public Message2(String mainBody) {
		body = mainBody;
		param1 = 0;
		param2 = 0;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String messMainBody) {
		body = messMainBody;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int paraInt1) {
		param1 = paraInt1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int paraInt2) {
		param2 = paraInt2;
	}
}
