package candle.kjr.util;

class AppletFrame$1
{
}
