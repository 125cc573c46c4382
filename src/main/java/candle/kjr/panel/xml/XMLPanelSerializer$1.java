package candle.kjr.panel.xml;

class XMLPanelSerializer$1 {}
