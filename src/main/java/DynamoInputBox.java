/*
 * A text field drawn on top of ProgressBar. It sends digit key codes and backspace into one static
 * TextEntry, wraps the text again after every key, and draws each wrapped line with a short
 * underline mark. The constructor lowercases its text so that getText can add capitals later
 * according to the caps mode. When a line limit is set, keyPressed saves the text first and puts
 * it back if the key made the text wrap one line past the limit.
 */
import javax.microedition.lcdui.Graphics;

public final class DynamoInputBox extends ProgressBar{
	/**
	 * Shared by every instance. The constructor only creates it when it is null, so a new box
	 * overwrites the text of any earlier box.
	 */
	public static TextEntry textBuffer;
	public boolean capsEnabled=true;
	public byte capsMode=1;
	public static byte CAPS_OFF=0;
	public static byte CAPS_AFTER_DOT=1;
	public static byte CAPS_AFTER_SPACE=2;
	public boolean limited=false;
	public int lineLimit=0;
	public String savedText;
	int cursorMin;
	public DynamoInputBox(String initialText,int row,int column,int x2,int ratio,BitmapFont font){
		LoadingScreen.lastMethod="dynamoInputBox";
		if(textBuffer==null)
			textBuffer=new TextEntry();
		initialText=initialText.toLowerCase();
		textBuffer.setText(initialText);
		width=x2;
		this.ratio=ratio;
		stats=font;
		left=row;
		top=column;

		lines=GraphicsUtil.wrapText(stats,textBuffer.toString(),width);
		lines.length();

	}
	public final void setLineLimit(int limit){
		LoadingScreen.lastMethod="setLineLimit";
		limited=true;
		lineLimit=limit;
		ratio=lineLimit;
		
	}
	public final void setCaps(int newStyle){
		LoadingScreen.lastMethod="setCaps";
		if(newStyle==CAPS_OFF){
			capsEnabled=false;
			capsMode=CAPS_OFF; return;
		}
		capsEnabled=true;
		capsMode=(byte)newStyle;
	}
	/**
	 * Works on a copy, so the stored text stays lowercase. The flag starts true, so the first
	 * character at or above 'a' is shifted down by 32 to its capital. The flag is set again after
	 * '.' or ' ', depending on capsMode. For example, "hi. yo" with CAPS_AFTER_DOT becomes "Hi.
	 * Yo".
	 */
	public final String getText(){
		LoadingScreen.lastMethod="getText";
		if(capsEnabled){
			StringBuffer tempBuffer=new StringBuffer(textBuffer.toString());
			boolean capsFound=true;
			for(int i=0;i<tempBuffer.length();i++){
				if((tempBuffer.charAt(i)>='a' && capsFound==true)){
					tempBuffer.setCharAt(i,(char)((tempBuffer.charAt(i))-32));
					capsFound=false;		
				}
				if(capsMode==CAPS_AFTER_DOT && tempBuffer.charAt(i)=='.') capsFound=true;
				if(capsMode==CAPS_AFTER_SPACE && tempBuffer.charAt(i)==' ') capsFound=true;

			}
			return tempBuffer.toString();
		}
		return textBuffer.toString();
	}
	public final void paint(Graphics g){
		LoadingScreen.lastMethod="paint";
		super.paint(g);
		for(int i=0;i<lines.length();i++){
			int lineY=top+stats.lineHeight/2+i*stats.lineHeight;
			g.setColor(16777215);
			// When lastKey is -1 the mark starts just past the end of the line. Otherwise it
			// starts under the line's last character, pulled back by that character's width.
			if(textBuffer.lastKey==-1)
				g.fillRect(margin+left+stats.measureWidth(lines.get(i)),lineY+stats.lineHeight/2,10,1);
			else
				g.fillRect(margin+left+stats.measureWidth(lines.get(i))-stats.measureWidth(""+lines.get(i).charAt(lines.get(i).length()-1)),lineY+stats.lineHeight/2,10,1);
			stats.drawText(g,margin+left,lineY,lines.get(i), 0, 3);
		}
	}
	public final void keyPressed(int key){
		LoadingScreen.lastMethod="keyPressed";
		if(limited)
			savedText=textBuffer.toString();
		// Only codes 48 to 57 and -8 change the text. Any other key still wraps the text again
		// below.
		if(key>47 && key<58) textBuffer.pressKey(key);
		else if(key==-8) textBuffer.backspace();

		lines=GraphicsUtil.wrapText(stats,textBuffer.toString(),width);
		ratio=lines.length();
		if(limited){
			// At this point ratio equals lineLimit+1, so the decrement brings it back to
			// lineLimit, which matches the restored text.
			if((lineLimit+1)==lines.length()){
				textBuffer.setText(savedText);
				lines=GraphicsUtil.wrapText(stats,textBuffer.toString(),width);
				ratio--;
				return;
			}
		}
		else if(ratio<=cursorMin+1)
			ratio++;
	}				
}
