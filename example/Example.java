import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import com.is2t.microbsp.microui.natives.NSystemDisplay;
import com.is2t.microbsp.microui.natives.NSystemInput;

import ej.microui.MicroUI;
import ej.microui.MicroUIPump;
import ej.microui.display.Display;
import ej.microui.display.Font;
import ej.microui.display.GraphicsContext;
import ej.microui.display.Painter;
import ej.microui.display.ResourceImage;
import ej.microui.event.EventGenerator;
import ej.microui.event.EventHandler;

/**
 * Starts the library, draws on the display, passes one input event through the pump to a handler, writes the display
 * to display.png and stops the library.
 */
public class Example {

	/**
	 * A keypad: its raw events carry the key code in their low bits.
	 */
	static class Keypad extends EventGenerator {

		@Override
		public int getEventType() {
			return 1;
		}

		@Override
		public void convert(MicroUIPump pump, int inputEvent, EventHandler eventHandler) {
			sendEvent(inputEvent & 0xffffff, eventHandler);
		}
	}

	public static void main(String[] args) throws Exception {
		MicroUI.start();

		GraphicsContext gc = Display.getDisplay().getGraphicsContext();
		Painter.drawRectangle(gc, 4, 4, 232, 152);
		Painter.fillCircle(gc, 16, 16, 40);
		Painter.drawEllipseArc(gc, 70, 16, 60, 40, 0, 180);
		Painter.fillRoundedRectangle(gc, 140, 16, 50, 40, 10, 10);
		Painter.drawLine(gc, 16, 70, 220, 70);
		Painter.drawString(gc, "Hello MicroUI", Font.getDefaultFont(), 16, 80);
		try (ResourceImage logo = ResourceImage.loadImage("/images/logo.png")) {
			gc.translate(16, 100);
			Painter.drawImage(gc, logo, 0, 0);
		}

		Keypad keypad = new Keypad();
		CountDownLatch handled = new CountDownLatch(1);
		keypad.setEventHandler(event -> {
			System.out.println("event handled: key " + event);
			handled.countDown();
			return true;
		});
		NSystemInput.send(keypad.addToSystemPool() << 24 | 42);
		handled.await();

		ImageIO.write(NSystemDisplay.getDisplayBuffer(), "png", new File("display.png"));
		System.out.println("display written to display.png");
		MicroUI.stop();
	}
}
